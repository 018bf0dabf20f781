package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.Module;

public interface KeyBoard extends Module {
}
