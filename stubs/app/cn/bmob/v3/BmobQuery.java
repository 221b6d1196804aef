// Stand-in for the Bmob SDK (not served, its cloud not reachable): answers a query from the local
// table file <bmob.tables>/<Table>.json, a JSON array of rows, where Table is the simple name of the
// listener's type argument. done runs on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    private final Map<String, Object> notEqual = new HashMap<>();

    public BmobQuery<T> addWhereNotEqualTo(String key, Object value) {
        notEqual.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        List<T> rows = new ArrayList<>();
        BmobException error = null;
        Gson gson = new Gson();
        try (Reader reader = new FileReader(System.getProperty("bmob.tables") + "/" + type.getSimpleName() + ".json")) {
            for (JsonElement row : gson.fromJson(reader, JsonArray.class)) {
                if (matches(row.getAsJsonObject())) {
                    rows.add(gson.fromJson(row, type));
                }
            }
        } catch (Exception e) {
            rows = null;
            error = new BmobException(e.toString());
        }
        List<T> result = rows;
        BmobException e = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.done(result, e));
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> condition : notEqual.entrySet()) {
            JsonElement value = row.get(condition.getKey());
            if (value != null && !value.isJsonNull() && value.getAsString().equals(String.valueOf(condition.getValue()))) {
                return false;
            }
        }
        return true;
    }
}
