// Stand-in for MagicIndicator (see ../../../MagicIndicator.java): the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
