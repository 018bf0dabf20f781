package com.newland.mtype;

/** A module of a reader (card reader, swiper, PIN pad, ...). */
public interface Module {
    String getDescription();

    Device getOwner();

    boolean isStandardModule();

    ModuleType getStandardModuleType();

    String getExModuleType();
}
