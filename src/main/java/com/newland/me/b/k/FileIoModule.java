package com.newland.me.b.k;

import com.newland.me.MEModule;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.storage.StorageResult;
import com.newland.mtypex.DeviceChannel;

/**
 * The record storage (file IO) module of an ME-series reader. The tree holds no command for its
 * records, so each call fails as unsupported.
 */
public class FileIoModule extends MEModule {

    public FileIoModule(DeviceChannel channel) {
        super(channel, ModuleType.COMMON_FILEIO);
    }

    private static DeviceRTException unsupported() {
        return new DeviceRTException(-100, "record storage is not supported by this reader");
    }

    public StorageResult addRecord(String recordName, byte[] content) {
        throw unsupported();
    }

    public boolean initializeRecord(String recordName, int recordLength, int field1Offset, int field1Length,
                                    int field2Offset, int field2Length) {
        throw unsupported();
    }

    public int fetchRecordCount(String recordName) {
        throw unsupported();
    }

    public byte[] fetchRecord(String recordName, int recordNo, String field1, String field2) {
        throw unsupported();
    }

    public StorageResult updateRecord(String recordName, int recordNo, String field1, String field2, byte[] content) {
        throw unsupported();
    }
}
