/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.stub.service;

/** The licence service: every question gets "not enough". */
public class LicenseService {
    public boolean hasEnoughLicense(String licenseGroup, Long count) {
        return false;
    }
}
