/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.orm.query;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;

/**
 * A condition on a (dotted) property, evaluated against records: =, !=, &lt;&gt;, &lt;, &lt;=, &gt;, &gt;=,
 * in, not in, like, is null, is not null. and/or append to this filter and return it; the chain is
 * read from left to right, each appended filter as one unit.
 */
public class QFilter implements Serializable {
    private final String property;
    private String cp;
    private Object value;
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        if (filter != null) {
            nests.add(new Object[]{"and", filter});
        }
        return this;
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter or(QFilter filter) {
        if (filter != null) {
            nests.add(new Object[]{"or", filter});
        }
        return this;
    }

    public String getProperty() {
        return property;
    }

    public String getCP() {
        return cp;
    }

    public Object getValue() {
        return value;
    }

    public void __setCP(String cp) {
        this.cp = cp;
    }

    public void __setValue(Object value) {
        this.value = value;
    }

    /** Whether the record passes this filter and its chain. */
    public boolean test(DynamicObject dy) {
        // The filter is checked here in memory against loaded records, and a dotted path passes
        // when any value it reaches passes. The platform's ORM instead turns a QFilter into a
        // database query and never calls a method like this.
        boolean result = testSelf(dy);
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(dy);
            result = "and".equals(nest[0]) ? result && next : result || next;
        }
        return result;
    }

    private boolean testSelf(DynamicObject dy) {
        List<Object> actuals = property.matches("\\d+") ? Collections.singletonList(Long.valueOf(property)) : values(dy, property);
        for (Object actual : actuals) {
            if (matches(actual)) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> values(DynamicObject dy, String path) {
        int dot = path.indexOf('.');
        String head = dot > 0 ? path.substring(0, dot) : path;
        Object value = dy.get(head);
        if (dot < 0) {
            return Collections.singletonList(value);
        }
        List<Object> result = new ArrayList<>();
        if (value instanceof Collection) {
            for (Object row : (Collection<?>) value) {
                result.addAll(values((DynamicObject) row, path.substring(dot + 1)));
            }
        } else if (value instanceof DynamicObject) {
            result.addAll(values((DynamicObject) value, path.substring(dot + 1)));
        } else {
            result.add(null);
        }
        return result;
    }

    private boolean matches(Object actual) {
        String op = cp.trim().toLowerCase();
        Object left = comparable(actual);
        switch (op) {
            case "is null":
                return left == null || "".equals(left);
            case "is not null":
                return left != null && !"".equals(left);
            case "in":
                return items().stream().anyMatch(item -> compare(left, item) == 0);
            case "not in":
                return items().stream().noneMatch(item -> compare(left, item) == 0);
            case "like":
                return left != null && value != null && Pattern.compile(
                    Pattern.quote(value.toString()).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q"), Pattern.DOTALL)
                    .matcher(left.toString()).matches();
            case "not like":
                return !new QFilter(property, "like", value).matches(actual);
            default:
                break;
        }
        Object right = comparable(value);
        if (right == null) {
            boolean empty = left == null || "".equals(left);
            return "=".equals(op) ? empty : ("!=".equals(op) || "<>".equals(op)) && !empty;
        }
        if (left == null) {
            return "!=".equals(op) || "<>".equals(op);
        }
        int c = compare(left, right);
        switch (op) {
            case "=":
                return c == 0;
            case "!=":
            case "<>":
                return c != 0;
            case "<":
                return c < 0;
            case "<=":
                return c <= 0;
            case ">":
                return c > 0;
            case ">=":
                return c >= 0;
            default:
                throw new IllegalArgumentException("unknown compare operator " + cp);
        }
    }

    private List<Object> items() {
        List<Object> items = new ArrayList<>();
        if (value instanceof Collection) {
            ((Collection<?>) value).forEach(item -> items.add(comparable(item)));
        } else if (value instanceof Object[]) {
            Arrays.stream((Object[]) value).forEach(item -> items.add(comparable(item)));
        } else if (value instanceof long[]) {
            Arrays.stream((long[]) value).forEach(item -> items.add(comparable(item)));
        } else {
            items.add(comparable(value));
        }
        return items;
    }

    /** The value as it is compared: ids for records, numbers as BigDecimal, texts as String. */
    public static Object comparable(Object value) {
        if (value instanceof DynamicObject) {
            return new BigDecimal(DynamicObject.toLong(((DynamicObject) value).getPkValue()));
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof ILocaleString) {
            return ((ILocaleString) value).getLocaleValue();
        }
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object left, Object right) {
        if (left == null || right == null) {
            return left == right ? 0 : 1;
        }
        if (left instanceof BigDecimal && !(right instanceof BigDecimal)) {
            right = toNumber(right);
        } else if (right instanceof BigDecimal && !(left instanceof BigDecimal)) {
            left = toNumber(left);
        }
        if (left == null || right == null || left.getClass() != right.getClass() && !(left instanceof Date && right instanceof Date)) {
            return String.valueOf(left).equals(String.valueOf(right)) ? 0 : 1;
        }
        return ((Comparable) left).compareTo(right);
    }

    private static BigDecimal toNumber(Object value) {
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("(").append(property).append(' ').append(cp).append(' ').append(value);
        nests.forEach(nest -> text.append(' ').append(nest[0]).append(' ').append(nest[1]));
        return text.append(')').toString();
    }
}
