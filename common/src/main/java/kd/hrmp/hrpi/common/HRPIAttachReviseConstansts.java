/*
 * Field keys for an attachment-revise form, where derived keys join a base key with a period, e.g.
 * ENTITY_META_ID is "entitymeta.id".
 */
package kd.hrmp.hrpi.common;

public interface HRPIAttachReviseConstansts {
    public static final String ENTITY_META = "entitymeta";

    public static final String ENTITY_META_ID = ENTITY_META + ".id";

    public static final String ENTITY_META_NUMBER = ENTITY_META + ".number";

    public static final String FIELD_TYPE_NEW = "newfieldtype";

    /**
     * Built from FIELD_TYPE_NEW, giving "entryentity.newfieldtype".
     */
    public static final String ENTRYENTITY_FIELD_TYPE_NEW = "entryentity." + FIELD_TYPE_NEW;

    public static final String FIELD_TAG = "fieldtag";

    public static final String ENTRYENTITY_FIELD_TAG = "entryentity." + FIELD_TAG;

}
