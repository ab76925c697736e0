/*
 * Contract for counting a task's persons and checking a license.
 */
package kd.hrmp.hrpi.business.domian.service;

/**
 * 初始化服务：任务的人员数量与许可
 */
public interface IHRPIInitService {
    Long countByExecTaskId(Long execTaskId);

    boolean hasEnoughLicense(Long count);
}
