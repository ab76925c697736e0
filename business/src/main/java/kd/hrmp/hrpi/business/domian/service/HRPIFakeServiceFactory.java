package kd.hrmp.hrpi.business.domian.service;

/**
 * Loaded by name by the service check (HRPIServiceTestEditPlugin); nothing calls a member of it.
 */
public class HRPIFakeServiceFactory {
}
