/*
 * Holds the action type ids for add-or-update and for delete as boxed Long.
 */
package kd.hrmp.hrpi.common;

public interface IHRPIActionConstants {

	/** 添加变更 */
	Long ADD_UPDATE = 111010L;

	/** 删除 */
	Long DELETE = 111020L;
}
