/*
 * Wraps a non-null BluetoothDevice. Once, at class load, it looks up by reflection BluetoothDevice
 * methods for RFCOMM sockets, PIN and passkey, plus a BluetoothSocket constructor. A failed lookup
 * leaves its field null instead of stopping class loading, so every use must check for null first.
 */
package com.dralero.mpos.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionHelper {

	public final BluetoothDevice device;

	private static final Method createRfcommSocketMethod = findMethod( BluetoothDevice.class,
			"createRfcommSocket", new Class<?>[] { int.class } );

	private static final Method createInsecureRfcommSocketMethod = findMethod(
			BluetoothDevice.class, "createInsecureRfcommSocket",
			new Class<?>[] { int.class });

	private static final Method setPinMethod = findMethod( BluetoothDevice.class,
			"setPin", new Class<?>[] { byte[].class } );

	private static final Method setPasskeyMethod = findMethod( BluetoothDevice.class,
			"setPasskey", new Class<?>[] { int.class });

	private static final Constructor<?> socketConstructor = findConstructor( BluetoothSocket.class,
			new Class<?>[] { int.class, int.class, boolean.class, boolean.class,
					BluetoothDevice.class, int.class, ParcelUuid.class });

	public ReflectionHelper( BluetoothDevice device ) {
		
		if( device == null ){
			throw new NullPointerException();
		}
		this.device = device;
	}

	/**
	 * 查找公开方法，找不到时返回null
	 */
	private static Method findMethod( Class<?> cl, String methodName,
			Class<?>[] parameterTypes ) {
		try {
			// getMethod finds public methods only, inherited ones included.
			return cl.getMethod( methodName, parameterTypes );
		} catch( Exception e ) {

		}
		return null;
	}

	private static Constructor<?> findConstructor( Class<?> cl,
			Class<?>[] parameterTypes ) {

		try {
			// getDeclaredConstructor finds a constructor of any visibility, and setAccessible lets
			// it be called from here.
			Constructor<?> ctor = cl.getDeclaredConstructor( parameterTypes );
			if( !ctor.isAccessible() ) {
				ctor.setAccessible( true );
			}
			return ctor;

		} catch( Exception e ) {

		}
		return null;
	}
}
