/*
 * Turns a response body into T. It reads the whole text, and when its JSON has encode equal to
 * "true" it removes three characters from data, Base64-decodes the rest and parses that; otherwise
 * the whole body is parsed. The body is closed in every path, including when parsing throws.
 */
package app.net.converter;

import android.util.Base64;

import com.google.gson.TypeAdapter;

import app.util.LogUtils;
import app.util.RequestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public final class Base64ResponseConverter<T> implements Converter<ResponseBody, T> {
    public final TypeAdapter<T> adapter;

    public Base64ResponseConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            String json = readText(value.charStream());
            try {
                JSONObject jo = new JSONObject(json);
                String encode = RequestUtils.getString(jo, "encode", "");
                String data = RequestUtils.getString(jo, "data", "");
                // Only the exact string "true" takes the decode path, and any other encode value
                // parses the full envelope. With data of length 30, chars 1–8, 10–20 and 22–29
                // survive, 27 in all. Data shorter than 22 throws StringIndexOutOfBoundsException,
                // which is not caught here.
                if(encode.equals("true")){
                    // Drop the padding characters at positions 0, 9 and 21 before decoding
                    String dataTemp = data.substring(1,9)+data.substring(10,21)+data.substring(22,data.length());
                    String resultData = new String(Base64.decode(dataTemp, Base64.DEFAULT));
                    LogUtils.log("data = "+resultData);
                    return adapter.fromJson(resultData);
                }else{
                    LogUtils.log("data = "+json);
                    return adapter.fromJson(json);
                }

            } catch (JSONException e) {
                // A body that is not a JSON object skips the envelope and goes to the adapter as
                // it is.
                e.printStackTrace();
                return adapter.fromJson(json);
            }
        } finally {
            value.close();
        }
    }

    /**
     * Joins lines with no separator, since readLine drops line endings. An IOException surfaces as
     * a RuntimeException, not as the IOException that convert declares.
     */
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
