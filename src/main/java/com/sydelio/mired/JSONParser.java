/*
 * Reads a raw resource as text and parses it into a JSONObject.
 */
package com.sydelio.mired;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {
    /**
     * Lines are joined with "\n". Any failure, such as a missing resource, a read error or invalid
     * JSON, is caught and printed, and null is returned, so callers receive null rather than an
     * exception.
     */
    public JSONObject createJSONFromFile(int resource,Context c) {
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject jsonObject = null;
        String aux = null;
        try {
            InputStream inputStream = c.getResources().openRawResource(resource);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((aux = reader.readLine()) != null) {
                stringBuilder.append(aux).append("\n");
            }
            reader.close();
            String JsonSTR = stringBuilder.toString();
                JSONTokener tok = new JSONTokener(JsonSTR);
                jsonObject = new JSONObject(tok);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
