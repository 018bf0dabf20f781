/*
 * Base for device connections that hands all packing and unpacking of requests and responses to
 * the PacketCodec given at construction, and gives each instance a connection id. The protected
 * helpers only forward to that codec, so subclasses encode and decode through one shared object.
 */
package com.newland.mtypex.connection;

import com.newland.mtype.util.SimIdGenerator;
import com.newland.mtypex.protocol.PacketCodec;
import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.Response2;
import com.newland.mtypex.protocol.header.RequestHeader;

public abstract class AbstractDeviceConnection implements Connection {
    /**
     * Must stay declared above connectionId, whose initializer calls it; field initializers run in
     * declaration order, so moving it below leaves it null at that point.
     */
    private SimIdGenerator idGenerator = new SimIdGenerator(999L);
    private static final Object idLock = new Object();
    /** 设备连接编号 */
    private final String connectionId = "DEVICE_CONN_" + idGenerator.getId(idLock);

	private PacketCodec codec;

	public AbstractDeviceConnection(PacketCodec codec) {
		this.codec = codec;
	}

    protected <T extends Request2> Response2 unpackResponse(T request,byte[] data) {
        return this.codec.unpackResponse(request, data);
    }

    protected <T extends Request2> byte[] packRequest(T request) {
        return this.codec.packRequest(request);
    }

    protected <T extends Request2> RequestHeader describeRequest(T request) {
        return this.codec.describeRequest(request);
    }

    /**
     * Writes nothing: it decodes an intermediate payload through the codec, and
     * FramedDeviceConnection uses it for status-8 frames passed to a callback.
     */
    protected <T extends Request2> Response2 sendRequest(T request, byte[] data) {
    	return this.codec.decodeIntermediate(request, data);
    }

    @Override
    public String getConnectionId() {
        return connectionId;
    }

}
