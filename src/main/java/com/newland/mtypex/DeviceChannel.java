package com.newland.mtypex;

import android.os.Handler;

import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.connection.Connection;
import com.newland.mtypex.connection.ExecutionEvent;
import com.newland.mtypex.connection.FramedDeviceConnection;
import com.newland.mtypex.protocol.Request2;
import com.newland.mtypex.protocol.Response2;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** A reader reached over a connection: its modules, and the executor that sends their requests. */
public class DeviceChannel extends Device {
    private final Connection connection;
    private final Map<ModuleType, Module> modules = new EnumMap<ModuleType, Module>(ModuleType.class);

    public DeviceChannel(Connection connection) {
        this.connection = connection;
    }

    public void addModule(ModuleType type, Module module) {
        modules.put(type, module);
    }

    @Override
    public Module getStandardModule(ModuleType type) {
        return modules.get(type);
    }

    @Override
    public boolean isAlive() {
        return !connection.isClosed();
    }

    @Override
    public void destroy() {
        connection.close();
    }

    public DeviceChannel getExecutor() {
        return this;
    }

    public Response2 execute(Request2 request) {
        return executeWithTimeout(request, 0, TimeUnit.MILLISECONDS);
    }

    // a request the connection ends without an answer (time out, close) times out
    public Response2 executeWithTimeout(Request2 request, long timeout, TimeUnit unit) {
        try {
            Response2 response = connection.executeRequest(request, unit.toMillis(timeout));
            if (response == null) {
                throw new ProcessTimeoutException("device invoke timeout!");
            }
            return response;
        } catch (IOException e) {
            throw new DeviceRTException(-102, "failed to send request!", e);
        } catch (InterruptedException e) {
            throw new DeviceRTException(-103, "interrupted while waiting!", e);
        }
    }

    public void executeAsync(Request2 request, DeviceEventListener listener) {
        executeAsyncWithTimeout(request, 0, TimeUnit.MILLISECONDS, listener);
    }

    @SuppressWarnings("unchecked")
    public void executeAsyncWithTimeout(final Request2 request, final long timeout, final TimeUnit unit,
                                        final DeviceEventListener listener) {
        new Thread(new Runnable() {
            public void run() {
                Response2 response;
                try {
                    response = executeWithTimeout(request, timeout, unit);
                } catch (RuntimeException e) {
                    // a request that times out or can't be sent reaches the listener as failed
                    response = new FramedDeviceConnection.FailedResult(e);
                }
                final ExecutionEvent event = new ExecutionEvent(response);
                Handler handler = listener.getUIHandler();
                if (handler == null) {
                    listener.onEvent(event, null);
                } else {
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onEvent(event, listener.getUIHandler());
                        }
                    });
                }
            }
        }).start();
    }
}
