/*
 * Describes one redundancy link: a field on a source entity, its copy on a redundancy entity, and
 * the field each entity uses to relate the two records. The constructor sets all six values and
 * there are no setters, though the fields are package-private and can be reassigned within this
 * package.
 */
package kd.hrmp.hrpi.common.generic.entity;

public class PersonGenericRedundancyRelate {

    /**
     * 冗余字段归属实体的编码
     */
    String sourceEntityNumber;
    /**
     * 冗余字段归属实体的关联字段
     */
    String sourceRelateField;

    /**
     * 冗余字段归属实体的被冗余字段
     */
    String sourceField;

    /**
     * 被冗余字段归属实体的编码
     */
    String redundancyEntityNumber;

    /**
     * 被冗余字段归属实体的关联字段
     */
    String redundancyRelateField;

    /**
     * 被冗余字段归属实体的冗余字段
     */
    String redundancyField;

    /**
     * Arguments come in two groups: first the source entity, its relate field and its source
     * field, then the redundancy entity, its relate field and its redundancy field. Swapping the
     * groups silently reverses the link.
     */
    public PersonGenericRedundancyRelate(String sourceEntityNumber, String sourceRelateField,
                                         String sourceField, String redundancyEntityNumber,
                                         String redundancyRelateField, String redundancyField) {
        this.sourceEntityNumber = sourceEntityNumber;
        this.sourceRelateField = sourceRelateField;
        this.sourceField = sourceField;
        this.redundancyEntityNumber = redundancyEntityNumber;
        this.redundancyRelateField = redundancyRelateField;
        this.redundancyField = redundancyField;
    }

    public String getSourceEntityNumber() {
        return sourceEntityNumber;
    }

    public String getSourceField() {
        return sourceField;
    }

    public String getRedundancyEntityNumber() {
        return redundancyEntityNumber;
    }

    public String getRedundancyField() {
        return redundancyField;
    }

    public String getSourceRelateField() {
        return sourceRelateField;
    }

    public String getRedundancyRelateField() {
        return redundancyRelateField;
    }
}
