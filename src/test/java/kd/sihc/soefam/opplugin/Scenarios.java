package kd.sihc.soefam.opplugin;

import java.time.LocalDate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.runner.OperationRunner;

/**
 * Runs scenarios through the operation runner, as the host starts an operation. Scenarios are
 * written with single quotes.
 */
public final class Scenarios {

    private Scenarios() {
    }

    public static JSONObject run(String scenario) {
        return OperationRunner.run(JSON.parseObject(scenario.replace('\'', '"'), Feature.OrderedField));
    }

    public static JSONArray records(JSONObject result, String entity) {
        JSONArray rows = result.getJSONObject("store").getJSONArray(entity);
        return rows == null ? new JSONArray() : rows;
    }

    public static JSONObject record(JSONObject result, String entity, long id) {
        return records(result, entity).stream().map(JSONObject.class::cast)
                .filter(row -> row.getLongValue("id") == id).findFirst().orElse(null);
    }

    public static String errors(JSONObject result) {
        return result.getJSONArray("errors").toJSONString();
    }

    /** Today plus some days, as a scenario writes a date. */
    public static String day(int plusDays) {
        return LocalDate.now().plusDays(plusDays).toString();
    }
}
