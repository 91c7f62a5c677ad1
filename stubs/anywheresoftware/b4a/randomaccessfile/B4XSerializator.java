// Stand-in for the B4A RandomAccessFile library's B4XSerializator: turns simple values, maps and lists into zlib-compressed bytes and back.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * The format, before compression: each value is one tag byte followed by its data, big-endian.
 * Strings and byte arrays carry their byte count, maps and lists their item count; a map's
 * entries follow as key, value pairs.
 */
public class B4XSerializator {
    private static final int T_NULL = 0;
    private static final int T_STRING = 1;
    private static final int T_INT = 2;
    private static final int T_LONG = 3;
    private static final int T_DOUBLE = 4;
    private static final int T_FLOAT = 5;
    private static final int T_TRUE = 6;
    private static final int T_FALSE = 7;
    private static final int T_BYTES = 8;
    private static final int T_MAP = 9;
    private static final int T_LIST = 10;

    /** The value as bytes compressed with zlib at the default level (they start with 0x78 0x9C). */
    public byte[] ConvertObjectToBytes(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Deflater deflater = new Deflater();
        try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bytes, deflater))) {
            write(out, value);
        } finally {
            deflater.end();
        }
        return bytes.toByteArray();
    }

    /** The value written by ConvertObjectToBytes; throws on damaged or foreign data. */
    public Object ConvertBytesToObject(byte[] data) throws IOException {
        try (InflaterInputStream inflater = new InflaterInputStream(new ByteArrayInputStream(data));
             DataInputStream in = new DataInputStream(inflater)) {
            Object value = read(in);
            if (in.read() != -1) {
                throw new IOException("Unexpected data after the serialized value.");
            }
            return value;
        }
    }

    private static void write(DataOutputStream out, Object o) throws IOException {
        if (o instanceof Map) {
            o = ((Map) o).getObject();
        } else if (o instanceof List) {
            o = ((List) o).getObject();
        }
        if (o == null) {
            out.writeByte(T_NULL);
        } else if (o instanceof String) {
            byte[] b = ((String) o).getBytes(StandardCharsets.UTF_8);
            out.writeByte(T_STRING);
            out.writeInt(b.length);
            out.write(b);
        } else if (o instanceof Integer) {
            out.writeByte(T_INT);
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(T_LONG);
            out.writeLong((Long) o);
        } else if (o instanceof Double) {
            out.writeByte(T_DOUBLE);
            out.writeDouble((Double) o);
        } else if (o instanceof Float) {
            out.writeByte(T_FLOAT);
            out.writeFloat((Float) o);
        } else if (o instanceof Boolean) {
            out.writeByte((Boolean) o ? T_TRUE : T_FALSE);
        } else if (o instanceof byte[]) {
            byte[] b = (byte[]) o;
            out.writeByte(T_BYTES);
            out.writeInt(b.length);
            out.write(b);
        } else if (o instanceof java.util.Map) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
            out.writeByte(T_MAP);
            out.writeInt(m.size());
            for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else if (o instanceof java.util.List) {
            java.util.List<?> l = (java.util.List<?>) o;
            out.writeByte(T_LIST);
            out.writeInt(l.size());
            for (Object item : l) {
                write(out, item);
            }
        } else {
            // Any other type throws here, including custom types and arrays of objects, which the
            // library's B4XSerializator accepts.
            throw new IOException("Type not supported by B4XSerializator: " + o.getClass().getName());
        }
    }

    private static Object read(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case T_NULL:
                return null;
            case T_STRING:
                return new String(readBytes(in), StandardCharsets.UTF_8);
            case T_INT:
                return in.readInt();
            case T_LONG:
                return in.readLong();
            case T_DOUBLE:
                return in.readDouble();
            case T_FLOAT:
                return in.readFloat();
            case T_TRUE:
                return Boolean.TRUE;
            case T_FALSE:
                return Boolean.FALSE;
            case T_BYTES:
                return readBytes(in);
            case T_MAP: {
                int n = readCount(in);
                LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) {
                    Object key = read(in);
                    m.put(key, read(in));
                }
                return m;
            }
            case T_LIST: {
                int n = readCount(in);
                ArrayList<Object> l = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    l.add(read(in));
                }
                return l;
            }
            default:
                throw new IOException("Unknown tag in serialized data: " + tag);
        }
    }

    private static int readCount(DataInputStream in) throws IOException {
        int n = in.readInt();
        if (n < 0) {
            throw new IOException("Negative count in serialized data: " + n);
        }
        return n;
    }

    /** Reads a counted byte array in chunks, so a damaged count ends in an EOFException, not a huge array. */
    private static byte[] readBytes(DataInputStream in) throws IOException {
        int n = readCount(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(n, 8192));
        byte[] buf = new byte[8192];
        while (n > 0) {
            int chunk = Math.min(n, buf.length);
            in.readFully(buf, 0, chunk);
            out.write(buf, 0, chunk);
            n -= chunk;
        }
        return out.toByteArray();
    }
}
