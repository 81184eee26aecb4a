/*
 * Turns a response body into T by unwrapping a JSON envelope. A reCode other than "0" becomes an
 * error object with busCode and busMsg copies, an encode of "true" sends data through
 * AesCipher.decrypt with two fixed strings, and otherwise the whole body is parsed. The chosen
 * text is logged just before parsing. SecureGsonConverterFactory creates one per response type.
 */
package app.net.converter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import app.crypto.AesCipher;
import app.util.LogUtils;
import app.util.RequestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public final class LoggingResponseConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;

    public LoggingResponseConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // A read failure arrives as the RuntimeException thrown by readText, not as an
            // IOException; the body is still closed by the finally block.
            String json = readText(value.charStream());
            try {
                JSONObject jo = new JSONObject(json);
                String encode = RequestUtils.getString(jo, "encode", "");
                String data = RequestUtils.getString(jo, "data", "");
                String reCode = RequestUtils.getString(jo, "reCode", "");
                String reMsg = RequestUtils.getString(jo, "reMsg", "");
                // An absent reCode reads as the empty default and so also takes this path. The map
                // is serialised with a plain Gson, not the one holding the String adapter.
                if(!"0".equals(reCode)){
                    Map<String,String> temp = new HashMap<>();
                    temp.put("reCode",reCode);
                    temp.put("reMsg",reMsg);
                    temp.put("busCode",reCode);
                    temp.put("busMsg",reMsg);
                    data = new Gson().toJson(temp);
                }else{
                    if("true".equals(encode)){
                        try {
                            if(!TextUtils.isEmpty(data))data = new String(AesCipher.decrypt(data, "dG9vbGFwcHMyMDIyMDkwMQ==", "NDM0NTYzOTk4NDEwNzQ4OA=="));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        data = json;
                    }
                }
                LogUtils.log("data = "+data);
                return adapter.fromJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return adapter.fromJson(json);
            }
        } finally {
            value.close();
        }
    }

    public final String readText(Reader reader) {
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer stringBuffer = new StringBuffer();
        String inputStr;
        try {
            while ((inputStr = bufferedReader.readLine()) != null)
                stringBuffer.append(inputStr);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return stringBuffer.toString();
    }
}
