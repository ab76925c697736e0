/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.PKFieldProp;

/**
 * Reads entity types from metadata/&lt;entity&gt;.json on the classpath: {"properties": {"name": kind}}
 * where kind is text, long, int, decimal, date, boolean, mltext, "ref:&lt;entity&gt;",
 * "mulref:&lt;entity&gt;" (rows with fbasedataid), or an object of the same form for entry rows.
 * Every type gets its primary key "id" (column alias "fid").
 */
public final class MetadataLoader {
    private static final Map<String, MainEntityType> TYPES = new ConcurrentHashMap<>();

    private MetadataLoader() {
    }

    public static MainEntityType load(String entityNumber) {
        MainEntityType type = TYPES.get(entityNumber);
        if (type != null) {
            return type;
        }
        try (InputStream in = MetadataLoader.class.getResourceAsStream("/metadata/" + entityNumber + ".json")) {
            if (in == null) {
                throw new IllegalArgumentException("no metadata for entity " + entityNumber);
            }
            JSONObject json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            type = new BillEntityType(entityNumber);
            TYPES.put(entityNumber, type);
            fill(type, json.getJSONObject("properties"));
            return type;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fill(DynamicObjectType type, JSONObject properties) {
        PKFieldProp primaryKey = new PKFieldProp("id", false);
        primaryKey.setAlias("fid");
        type.addProperty(primaryKey);
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            String name = entry.getKey();
            Object kind = entry.getValue();
            if (kind instanceof JSONObject) {
                DynamicProperty property = new DynamicProperty(name, "entry");
                EntityType rowType = new EntityType(name);
                fill(rowType, (JSONObject) kind);
                rowType.addProperty(new DynamicProperty("seq", "int"));
                property.setItemType(rowType);
                property.setDbIgnore(true);
                type.addProperty(property);
            } else if (kind.toString().startsWith("ref:")) {
                addRef(type, name, kind.toString().substring(4));
            } else if (kind.toString().startsWith("mulref:")) {
                DynamicProperty property = new DynamicProperty(name, "mulref");
                property.setRefEntity(kind.toString().substring(7));
                EntityType rowType = new EntityType(type.getName() + "." + name);
                rowType.addProperty(new PKFieldProp("id", false));
                addRef(rowType, "fbasedataid", property.getRefEntity());
                property.setItemType(rowType);
                property.setDbIgnore(true);
                type.addProperty(property);
            } else {
                DynamicProperty property = "mltext".equals(kind) ? new MuliLangTextProp(name) : new DynamicProperty(name, kind.toString());
                property.setAlias("f" + name);
                type.addProperty(property);
            }
        }
    }

    private static void addRef(DynamicObjectType type, String name, String refEntity) {
        BasedataProp property = new BasedataProp(name, refEntity);
        property.setAlias("f" + name + "id");
        PKFieldProp refId = new PKFieldProp(name + "_id", true);
        refId.setDbIgnore(true);
        property.setRefIdProp(refId);
        type.addProperty(property);
        type.addProperty(refId);
    }
}
