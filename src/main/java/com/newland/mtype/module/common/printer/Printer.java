package com.newland.mtype.module.common.printer;

import com.newland.mtype.Module;

import java.util.concurrent.TimeUnit;

public interface Printer extends Module {
    PrinterStatus getStatus();

    void init();

    void print(String text, long timeout, TimeUnit unit);
}
