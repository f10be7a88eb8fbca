// The start: a stand-in for the host platform's operation service. It runs one operation's
// plug-ins, and the validators they add, on a JSON scenario, the way the host does, and prints the
// errors, success ids, option and store as one JSON object.
package kd.bos.runner;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.OperationResult;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.plugin.args.ReturnOperationArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ValidationError;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.bos.threads.ThreadPools;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;

public final class OperationRunner {

    private OperationRunner() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: OperationRunner <scenario.json>");
            System.exit(2);
        }
        String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        System.out.println(JSON.toJSONString(run(JSON.parseObject(text, Feature.OrderedField)), true));
    }

    /** Runs the scenario's operation and returns what the runner prints. */
    public static JSONObject run(JSONObject scenario) {
        // 1. the store, the user, the option, the plug-ins
        Map<String, List<DynamicObject>> store = new LinkedHashMap<>();
        JSONObject storeJson = scenario.getJSONObject("store");
        if (storeJson != null) {
            storeJson.forEach((entity, rows) -> store.put(entity, toRecords(entity, (JSONArray) rows)));
        }
        DataStore.load(store);
        JSONObject user = scenario.getJSONObject("user");
        RequestContext.get().setCurrUserId(user == null ? 0L : user.getLongValue("id"));
        OperateOption option = OperateOption.create();
        JSONObject optionJson = scenario.getJSONObject("option");
        if (optionJson != null) {
            optionJson.forEach((name, value) -> option.setVariableValue(name, value == null ? null : value.toString()));
        }
        OperationResult result = new OperationResult();
        List<HRDataBaseOp> plugins = new ArrayList<>();
        JSONArray pluginNames = scenario.getJSONArray("plugins");
        for (Object name : pluginNames == null ? new JSONArray() : pluginNames) {
            HRDataBaseOp plugin = newInstance(name.toString());
            plugin.setOption(option);
            plugin.setOperationResult(result);
            plugins.add(plugin);
        }
        String entity = scenario.getString("entity");
        String table = scenario.getString("table") == null ? entity : scenario.getString("table");
        String operation = scenario.getString("operation");
        List<DynamicObject> data = scenario.containsKey("ids")
                ? new ArrayList<>(java.util.Arrays.asList(DataStore.query(table, new QFilter("id", "in", toValue(scenario.get("ids"))).toArray())))
                : toRecords(table, scenario.getJSONArray("data"));

        // 2. the fields, the validators
        JSONArray errors = new JSONArray();
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        plugins.forEach(plugin -> plugin.onPreparePropertys(prepare));
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        plugins.forEach(plugin -> plugin.onAddValidators(validators));
        List<ExtendedDataEntity> passed = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            passed.add(new ExtendedDataEntity(data.get(i), i));
        }
        boolean stopped = false;
        for (AbstractValidator validator : validators.getValidators()) {
            if (passed.isEmpty()) {
                break;
            }
            validator.setDataEntities(passed.toArray(new ExtendedDataEntity[0]));
            validator.setEntityKey(entity);
            validator.setOperateKey(operation);
            validator.setOperationName(scenario.getString("name"));
            validator.setOption(option);
            try {
                validator.validate();
            } catch (RuntimeException e) {
                errors.add(error(-1, "fatal", e.toString()));
                stopped = true;
                break;
            }
            for (ValidationError error : validator.getErrors()) {
                errors.add(error(error.getDataEntity().getDataEntityIndex(), error.isFatal() ? "fatal" : "error", error.getMessage()));
                passed.remove(error.getDataEntity());
                stopped |= error.isFatal();
            }
            if (stopped) {
                break;
            }
        }

        // 3. the transaction, with the platform's own step for the operation's type
        DynamicObject[] entities = passed.stream().map(ExtendedDataEntity::getDataEntity).toArray(DynamicObject[]::new);
        if (!stopped && entities.length > 0) {
            // This snapshot, restored if a plug-in or the platform step throws, stands in for the
            // host's database transaction rollback. Only the store is reset, so option variables
            // that plug-ins set before the failure are still printed.
            Map<String, List<DynamicObject>> before = DataStore.snapshot();
            try {
                plugins.forEach(plugin -> plugin.beforeExecuteOperationTransaction(new BeforeOperationArgs(operation, entities)));
                plugins.forEach(plugin -> plugin.beginOperationTransaction(new BeginOperationTransactionArgs(operation, entities)));
                platformStep(scenario.getString("type"), table, entities);
                plugins.forEach(plugin -> plugin.endOperationTransaction(new EndOperationTransactionArgs(operation, entities)));
            } catch (RuntimeException e) {
                DataStore.restore(before);
                errors.add(error(-1, "fatal", e.toString()));
                stopped = true;
            }
        }

        // 4. after the transaction, the result, the background work
        if (!stopped && entities.length > 0) {
            List<Object> ids = new ArrayList<>();
            for (DynamicObject dataEntity : entities) {
                ids.add(dataEntity.getPkValue());
            }
            result.setSuccessPkIds(ids);
            plugins.forEach(plugin -> plugin.afterExecuteOperationTransaction(new AfterOperationArgs(operation, entities)));
            plugins.forEach(plugin -> plugin.onReturnOperation(new ReturnOperationArgs(operation, entities)));
        }
        // The host returns without waiting for pooled background work, but the runner blocks here
        // until that work finishes. Each failure then becomes a fatal error with index -1, even
        // after a successful transaction.
        ThreadPools.awaitAll().forEach(failure -> errors.add(error(-1, "fatal", "background work failed: " + failure)));

        // 5. what is printed
        JSONObject printed = new JSONObject(true);
        printed.put("errors", errors);
        printed.put("successPkIds", toJson(result.getSuccessPkIds()));
        printed.put("option", new JSONObject(new LinkedHashMap<>(option.getVariables())));
        JSONObject storeAfter = new JSONObject(true);
        DataStore.snapshot().forEach((name, rows) -> storeAfter.put(name, toJson(rows)));
        printed.put("store", storeAfter);
        return printed;
    }

    /**
     * The host's own save, delete, enable or disable processing is reduced to one store write or
     * removal per record. A null type acts as "donothing". An unknown type throws inside the
     * transaction, so the store is restored and the error is fatal.
     */
    private static void platformStep(String type, String table, DynamicObject[] entities) {
        String step = type == null ? "donothing" : type;
        for (DynamicObject dataEntity : entities) {
            switch (step) {
                case "enable":
                case "disable":
                    dataEntity.set("enable", "enable".equals(step) ? "1" : "0");
                    DataStore.save(table, dataEntity);
                    break;
                case "save":
                    DataStore.save(table, dataEntity);
                    break;
                case "delete":
                    DataStore.delete(table, dataEntity.getLong("id"));
                    break;
                case "donothing":
                    break;
                default:
                    throw new IllegalArgumentException("unknown operation type: " + type);
            }
        }
    }

    private static HRDataBaseOp newInstance(String className) {
        try {
            return (HRDataBaseOp) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("plug-in not found: " + className, e);
        }
    }

    private static JSONObject error(int index, String level, String message) {
        JSONObject error = new JSONObject(true);
        error.put("index", index);
        error.put("level", level);
        error.put("message", message);
        return error;
    }

    private static List<DynamicObject> toRecords(String entity, JSONArray rows) {
        List<DynamicObject> records = new ArrayList<>();
        if (rows != null) {
            rows.forEach(row -> records.add(toRecord(entity, (JSONObject) row)));
        }
        return records;
    }

    private static DynamicObject toRecord(String entity, JSONObject json) {
        DynamicObject record = new DynamicObject(entity);
        json.forEach((name, value) -> record.set(name, toValue(value)));
        return record;
    }

    /**
     * A JSON object is a reference or a record ({"id": N} the bare id N), an array of objects (an
     * empty one too) an entry, integral numbers longs.
     */
    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            return json.size() == 1 && json.containsKey("id") ? toValue(json.get("id")) : toRecord(null, json);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            if (array.stream().allMatch(item -> item instanceof JSONObject)) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                array.forEach(item -> rows.add(toRecord(null, (JSONObject) item)));
                return rows;
            }
            return array.stream().map(OperationRunner::toValue).collect(Collectors.toList());
        }
        if (value instanceof Integer || value instanceof Short || value instanceof BigInteger) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            return toDate((String) value);
        }
        return value;
    }

    private static Object toDate(String text) {
        String pattern = text.matches("\\d{4}-\\d{2}-\\d{2}") ? "yyyy-MM-dd"
                : text.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? "yyyy-MM-dd HH:mm:ss" : null;
        if (pattern == null) {
            return text;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            return text;
        }
    }

    private static Object toJson(Object value) {
        if (value instanceof DynamicObject) {
            JSONObject json = new JSONObject(true);
            ((DynamicObject) value).getValues().forEach((name, item) -> json.put(name, toJson(item)));
            return json;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            ((List<?>) value).forEach(item -> array.add(toJson(item)));
            return array;
        }
        if (value instanceof Date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) value);
            boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
                    && calendar.get(Calendar.SECOND) == 0;
            return new SimpleDateFormat(midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return value;
    }
}
