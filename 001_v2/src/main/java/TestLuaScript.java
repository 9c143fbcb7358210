import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

import redis.clients.jedis.Jedis;

public class TestLuaScript {

    private static int keyCount = 0;
    /**
     * Splitting on spaces gives eight arguments; with keyCount 0, Jedis passes all of them to the
     * script as ARGV and none as KEYS.
     */
    private static String[] scriptParams = "-s 1 -z 0 -r 0 -u 4".split(" ");

    public static void main(String[] args) throws Exception {

        String script = readFileContent();

        try (Jedis jedis = new Jedis("127.0.0.1", 6380)) {
            System.out.println(jedis.eval(script, keyCount, scriptParams));
        }
    }

    private static String readFileContent() throws Exception {
        InputStream is = TestLuaScript.class.getResourceAsStream("/update_room_user_count.lua");
        StringWriter sw = new StringWriter();
        try {
            IOUtils.copy(is, sw);
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return sw.toString();
    }

}
