/*
 * Lazily created singleton that turns a device code into a new reader driver. The constructor
 * registers driver class names, and init loads each one, keeping only subclasses of MechineApi and
 * not MechineApi itself. mechineMatch then reads each kept class's MachineType annotation and
 * instantiates the first class whose value matches the code.
 */
package com.selribex.app.device;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

public class MechineFactory {
    private static volatile MechineFactory instance;
    Class<MechineApi> partenClazz = null;

    private MechineFactory() {
        // Field initializers run before this body, so clazzlist and classloader are ready here.
        // Only names added before init runs are loaded.
        clazzlist.add(KaolaDeviceService.class.getName());
        init();
    }


    /**
     * 获取类加载器
     */
    private ClassLoader classloader = getClass().getClassLoader();
    /**
     * 所有的设备类型类
     */
    private List<Class<? extends MechineApi>> mechinelist = new ArrayList<>();
    /**
     * 加载到的工作类名集合
     */
    private List<String> clazzlist = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * that only one factory is built, even under concurrent first calls.
     */
    public static MechineFactory getIstance() {
        if (instance == null) {
            synchronized (MechineFactory.class) {
                if (instance == null) {
                    instance = new MechineFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 获取需要加载到的设备
     */
    public void init() {
        try {
            partenClazz = (Class<MechineApi>) classloader.loadClass(MechineApi.class.getName());
            //循环加载每个子类，先判断父类后得到注解
        } catch (ClassNotFoundException e) {
            // If the base class cannot be loaded, building the factory fails with an unchecked
            // exception.
            throw new RuntimeException("未找到设备父类");
        }
        for (int i = 0; i < clazzlist.size(); i++) {
            try {
                // A name that fails to load is only logged and skipped; the kept list then holds
                // fewer classes than were registered.
                boolean assignable = partenClazz.isAssignableFrom(classloader.loadClass(clazzlist.get(i)));
                if (assignable && classloader.loadClass(clazzlist.get(i)) != partenClazz) {
                    mechinelist.add((Class<? extends MechineApi>) classloader.loadClass(clazzlist.get(i)));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 找到对应的设备类并初始化
     *
     * @param device 设备类型标识
     * @return
     */
    public MechineApi mechineMatch(String device) {
        // Classes are checked in registration order. The first kept class that has no MachineType
        // annotation makes the method return null, and no match at all throws. For example,
        // mechineMatch("k") returns a new KaolaDeviceService, because the comparison ignores case.
        for (Class<? extends MechineApi> clazz : mechinelist) {
            MachineType annotation = handleAnnotation(clazz);
            if (annotation == null) {
                return null;
            } else {
                String value = annotation.value();
                if (device.equalsIgnoreCase(value)) {
                    try {
                        // newInstance needs an accessible no-argument constructor, and each call
                        // builds a fresh driver.
                        return clazz.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new RuntimeException("获得设备类失败");
                    }
                }
            }
        }

        throw new RuntimeException("获得设备类失败");
    }
    /**
     * 注解办法是私有办法
     */
    private MachineType handleAnnotation(Class<? extends MechineApi> o) {
        // getDeclaredAnnotations returns only annotations written directly on this class, so a
        // driver does not inherit a superclass's MachineType.
        Annotation[] annotations = o.getDeclaredAnnotations();
        if (annotations != null && annotations.length != 0) {
            for (int i = 0; i < annotations.length; i++) {
                Annotation annotation = annotations[i];
                if (annotation instanceof MachineType) {
                    return (MachineType) annotation;
                }
            }
        }
        return null;
    }
}
