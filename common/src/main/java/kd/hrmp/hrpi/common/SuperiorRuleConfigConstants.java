/*
 * Holds the code values and map keys for superior-rule configuration, with source, tag and
 * search-type codes in nested interfaces.
 */
package kd.hrmp.hrpi.common;

public interface SuperiorRuleConfigConstants {
    /**
     * Nested interfaces are implicitly public and static, so callers read values as
     * Source.SOURCE_EMPSUPREL with no instance.
     */
    interface Source{
        String SOURCE_EMPSUPREL = "0";
        String SOURCE_POSITIONROLE = "1";
        String SOURCE_DEPCHARGE = "2";
        String SOURCE_SUPDEPCHARGE = "3";
    }
    interface Tag {
        String TAG_NOT_MAJOR = "0";
        String TAG_MAJOR = "1";
        String TAG_COMMON = "2";
    }
    interface SearchType{
        String PERSON = "person";
        String DEPEMP = "depemp";
        String ORG = "org";
        String ROLE = "role";
    }
    String SOURCE = "source";
    String SEARCH_LEVEL = "searchlevel";
    String RELATIONMAP_SUFFIX = "RelationMap";
    String RULE_CONFIG = "ruleconfig";
    String HANDLERS = "handlers";
    String HANDLER = "handler";
}
