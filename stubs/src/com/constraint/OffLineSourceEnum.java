// Stand-in for the SingSound speech SDK's settings (see ../xs/SingEngine.java).
package com.constraint;

public enum OffLineSourceEnum { SOURCE_EN }
