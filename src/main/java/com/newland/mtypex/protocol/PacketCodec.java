package com.newland.mtypex.protocol;

import com.newland.mtype.DeviceRTException;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.protocol.header.RequestHeader;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Packs a request's annotated fields into a frame body and fills its answer class from one. The
 * fields go in their index (or order); a fixed-length field is its bytes, padded to its length,
 * any other field is its length in two BCD bytes followed by its bytes.
 */
public class PacketCodec {

    private static final class Slot {
        final java.lang.reflect.Field field;
        final int index;
        final int min;
        final int max;
        final int align;
        final Class<?> codec;

        Slot(java.lang.reflect.Field field, int index, int min, int max, int align, Class<?> codec) {
            this.field = field;
            this.index = index;
            this.min = min;
            this.max = max;
            this.align = align;
            this.codec = codec;
        }

        boolean fixed() {
            return min == max && max > 0;
        }
    }

    public <T extends Request2> RequestHeader describeRequest(T request) {
        Class<?> type = request.getClass();
        int[] code;
        if (type.isAnnotationPresent(CommandEntity.class)) {
            code = type.getAnnotation(CommandEntity.class).instruction();
        } else if (type.isAnnotationPresent(Command.class)) {
            Command command = type.getAnnotation(Command.class);
            code = command.code().length > 0 ? command.code() : command.codes();
        } else {
            throw new DeviceRTException(-105, "no command code on " + type.getName());
        }
        return new RequestHeader(new byte[] {(byte) code[0], (byte) code[1]});
    }

    public <T extends Request2> byte[] packRequest(T request) {
        byte[] body = new byte[0];
        for (Slot slot : slots(request.getClass())) {
            try {
                Object value = slot.field.get(request);
                byte[] data = value == null ? new byte[0] : codec(slot).encode(value);
                if (data.length > slot.max) {
                    throw new DeviceRTException(-105, slot.field.getName() + " longer than " + slot.max);
                }
                if (slot.fixed()) {
                    byte[] padded = new byte[slot.max];
                    System.arraycopy(data, 0, padded, slot.align == Align.RIGHT ? slot.max - data.length : 0, data.length);
                    data = padded;
                } else {
                    data = concat(ISOUtils.intToBCD(data.length, 4, true), data);
                }
                body = concat(body, data);
            } catch (IllegalAccessException e) {
                throw new DeviceRTException(-105, e.getMessage(), e);
            }
        }
        return body;
    }

    public <T extends Request2> Response2 unpackResponse(T request, byte[] data) {
        Class<?> type = request.getClass();
        Class<?> answer;
        if (type.isAnnotationPresent(CommandEntity.class)) {
            answer = type.getAnnotation(CommandEntity.class).responseClass();
        } else {
            Command command = type.getAnnotation(Command.class);
            answer = command.responseClass() != Void.class ? command.responseClass() : command.response();
        }
        try {
            Constructor<?> constructor = answer.getDeclaredConstructor();
            constructor.setAccessible(true);
            Response2 response = (Response2) constructor.newInstance();
            int p = 0;
            for (Slot slot : slots(answer)) {
                if (p >= data.length) {
                    break;
                }
                int len = slot.max;
                if (!slot.fixed()) {
                    len = ISOUtils.bcdToInt(data, p, 4, true);
                    p += 2;
                }
                if (p + len > data.length) {
                    throw new DeviceRTException(-105, slot.field.getName() + " runs past the answer");
                }
                slot.field.set(response, codec(slot).decode(Arrays.copyOfRange(data, p, p + len)));
                p += len;
            }
            return response;
        } catch (DeviceRTException e) {
            throw e;
        } catch (Exception e) {
            throw new DeviceRTException(-105, "failed to unpack " + answer.getName(), e);
        }
    }

    // an intermediate answer has the same layout as the final one
    public <T extends Request2> Response2 decodeIntermediate(T request, byte[] data) {
        return unpackResponse(request, data);
    }

    private static List<Slot> slots(Class<?> type) {
        List<Slot> slots = new ArrayList<Slot>();
        for (java.lang.reflect.Field f : type.getDeclaredFields()) {
            Slot slot = null;
            if (f.isAnnotationPresent(Field.class)) {
                Field a = f.getAnnotation(Field.class);
                slot = new Slot(f, a.index(), a.minLen(), a.maxLen(), Align.LEFT, a.codec());
            } else if (f.isAnnotationPresent(ProtocolField.class)) {
                ProtocolField a = f.getAnnotation(ProtocolField.class);
                slot = new Slot(f, a.order(), a.minLength(), a.maxLength(), Align.LEFT, a.codec());
            } else if (f.isAnnotationPresent(InstructionField.class)) {
                InstructionField a = f.getAnnotation(InstructionField.class);
                slot = new Slot(f, a.index(), a.fixedLen(), a.fixedLen() > 0 ? a.fixedLen() : a.maxLen(), a.align(), a.codec());
            }
            if (slot != null) {
                f.setAccessible(true);
                slots.add(slot);
            }
        }
        Collections.sort(slots, new Comparator<Slot>() {
            public int compare(Slot a, Slot b) {
                return a.index - b.index;
            }
        });
        return slots;
    }

    private static FieldCodec codec(Slot slot) {
        try {
            Constructor<?> constructor = slot.codec.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (FieldCodec) constructor.newInstance();
        } catch (Exception e) {
            throw new DeviceRTException(-105, "no codec " + slot.codec.getName(), e);
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
