// Part of the RxEasyHttp replacement.
package com.zhouyou.http.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Stores cached answers with Java serialization, so they (and all they hold) must be Serializable. */
public class SerializableDiskConverter {

    public Object load(InputStream source) throws IOException, ClassNotFoundException {
        return new ObjectInputStream(source).readObject();
    }

    public void writer(OutputStream sink, Object data) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(sink);
        out.writeObject(data);
        out.flush();
    }
}
