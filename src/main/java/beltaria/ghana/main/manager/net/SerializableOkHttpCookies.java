package beltaria.ghana.main.manager.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * Both fields are transient, so default serialization stores nothing; the custom writeObject and
 * readObject carry all the cookie data.
 */
public class SerializableOkHttpCookies implements Serializable {
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    public SerializableOkHttpCookies(Cookie cookies) {
        this.cookies = cookies;
    }

    /**
     * Must read the same nine values, in the same order and with the same types, as writeObject
     * writes them, or stored cookies no longer decode.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // persistent flag, not used when rebuilding
        in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.g(name);
        builder = builder.j(value);
        builder = builder.expiresAt(expiresAt);
        builder = hostOnly ? builder.e(domain) : builder.b(domain);
        builder = builder.h(path);
        builder = secure ? builder.i() : builder;
        builder = httpOnly ? builder.f() : builder;
        clientCookies = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookies.h());
        out.writeObject(cookies.t());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.b());
        out.writeObject(cookies.o());
        out.writeBoolean(cookies.r());
        out.writeBoolean(cookies.f());
        out.writeBoolean(cookies.e());
        out.writeBoolean(cookies.q());
    }

    /**
     * After deserialization the rebuilt cookie is returned; otherwise the one given to the
     * constructor is.
     */
    public Cookie getCookies() {
        Cookie bestCookies = cookies;
        if (clientCookies != null) {
            bestCookies = clientCookies;
        }
        return bestCookies;
    }
}
