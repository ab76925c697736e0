package kd.hrmp.hrpi.common.config;

/**
 * 服务调用配置
 *
 */
public class RPCConfig {

    /**
     * RPC调用运行态相关
     */

    /**
     * 单实体查询大小
     */
    public static final int QUERY_SIZE_SINGLE = 30000;
    /**
     * 多实体查询大小
     */
    public static final int QUERY_SIZE_MULTI = 10000;

    /**
     * join运行态 并发查询大小
     */
    public static final int QUERY_SIZE_POS = 3000;
}
