// Stand-in for the SingSound speech SDK's settings (see ../xs/SingEngine.java).
package com.constraint;

public enum CoreProvideTypeEnum { CLOUD, NATIVE }
