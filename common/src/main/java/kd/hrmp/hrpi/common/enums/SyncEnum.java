/*
 * Lists the sync operation codes, each with a localized label, and can return all codes as a set.
 */
package kd.hrmp.hrpi.common.enums;

import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;

public enum SyncEnum {
    /**
     * Each label is loaded through ResManager once, when the enum class initializes, because the
     * constants call the static getters as constructor arguments; the text then stays fixed for
     * the life of the class.
     */
    JOIN("join", getJoinInfo()),
    TRANSFER("transfer", getTranInfo()),
    PARTTIME("parttime", getPartInfo()),
    PARTTIMEEND("parttimeend", getPartEndInfo()),
    QUIT("quit", getQuitInfo()),
    UPDATE("update", getUpdateInfo()),
    OPENAPI("openapi", getOpenInfo()),
    ADD("add", getAddInfo()),
    DISABLE("disable", getDisableInfo()),
    DIRECTOR_UPDATE("directorupdate", getDirUpdateInfo()),
    DISABLE_UPDATE("disableupdate", getDisableUpdateInfo()),
    CHG_UPDATE("chgupdate", getChgUpdateInfo()),
    ;

    private String code;

    private String info;

    private static String getJoinInfo() {
        return ResManager.loadKDString("入职", "SyncEnum_0", "hrmp-hrpi-common");
    }

    private static String getTranInfo() {
        return ResManager.loadKDString("调动", "SyncEnum_1", "hrmp-hrpi-common");
    }

    private static String getPartInfo() {
        return ResManager.loadKDString("兼职", "SyncEnum_2", "hrmp-hrpi-common");
    }

    private static String getPartEndInfo() {
        return ResManager.loadKDString("终止兼职", "SyncEnum_3", "hrmp-hrpi-common");
    }

    private static String getQuitInfo() {
        return ResManager.loadKDString("离职", "SyncEnum_4", "hrmp-hrpi-common");
    }

    private static String getUpdateInfo() {
        return ResManager.loadKDString("基本信息更新", "SyncEnum_5", "hrmp-hrpi-common");
    }

    private static String getOpenInfo() {
        return ResManager.loadKDString("opeaapi接口", "SyncEnum_6", "hrmp-hrpi-common");
    }
    private static String getAddInfo(){ return ResManager.loadKDString("新增", "SyncEnum_7", "hrmp-hrpi-common");}

    private static String getDisableInfo(){ return ResManager.loadKDString("禁用", "SyncEnum_8", "hrmp-hrpi-common");}

    private static String getChgUpdateInfo() { return ResManager.loadKDString("事物变动更新", "SyncEnum_9", "hrmp-hrpi-common");}

    private static String getDirUpdateInfo() { return ResManager.loadKDString("部门负责人变更", "SyncEnum_10", "hrmp-hrpi-common");}

    private static String getDisableUpdateInfo() { return ResManager.loadKDString("平台禁用人员更新", "SyncEnum_11", "hrmp-hrpi-common");}

    /**
     * Stores the code and the label that was already loaded; no setter is declared, so both stay
     * as constructed.
     */
    SyncEnum(String code, String info) {
        this.code = code;
        this.info = info;
    }

    /**
     * Collects the code of every constant into a new set on each call, so callers can modify the
     * result without affecting the enum; the twelve constants have distinct codes, so the set
     * holds twelve entries.
     */
    public static Set<String> getAllCode(){
        Set<String> codeSet = new HashSet<>(10);
        for (SyncEnum value : SyncEnum.values()) {
            codeSet.add(value.code);
        }
        return codeSet;
    }
}
