// Stand-in for the host platform's HRCoreBaseBillOp: the base of plug-ins on core bills.
package kd.hr.hbp.opplugin.web;

public class HRCoreBaseBillOp extends HRDataBaseOp {
}
