package com.newland.mtype.module.common.lcd;

import com.newland.mtype.Module;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;

import java.util.concurrent.TimeUnit;

public interface LCD extends Module {
    String launchMenu(long timeout, TimeUnit unit);

    LoadMenuResult loadMenu(MenuRoot root, long timeout, TimeUnit unit);

    LoadMenuResult loadMenu(MenuRoot root, int selectItem, byte[] xpath, byte[] options, long timeout, TimeUnit unit);
}
