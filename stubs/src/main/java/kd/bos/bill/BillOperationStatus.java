/* Stand-in for the host platform: a small working replacement, written for this project. */
package kd.bos.bill;

public enum BillOperationStatus {
    ADDNEW, EDIT, VIEW
}
