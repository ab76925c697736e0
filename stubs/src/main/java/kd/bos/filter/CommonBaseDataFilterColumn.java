/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.filter;

public class CommonBaseDataFilterColumn extends FilterColumn {
    private String constantDefaultValue;

    public CommonBaseDataFilterColumn(String fieldName) {
        super(fieldName);
    }

    public String getConstantDefaultValue() {
        return constantDefaultValue;
    }

    public void setConstantDefaultValue(String constantDefaultValue) {
        this.constantDefaultValue = constantDefaultValue;
    }

    @Override
    public String toString() {
        return super.toString() + (constantDefaultValue == null ? "" : " constant=" + constantDefaultValue);
    }
}
