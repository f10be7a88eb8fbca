package kd.sihc.soefam.business.formservice.faapplication;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

/**
 * (issue #7)
 */
public class FAApplicationOpService {

    public static void saveBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void submitBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void submitSetEntity(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void unSubmitBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void auditBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void terProcessBeginOpHandle(BeginOperationTransactionArgs args, OperateOption option) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void saveOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void submitOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void unSubmitOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }

    public static void auditOnBusBeginOpHandle(BeginOperationTransactionArgs args) {
        throw new UnsupportedOperationException("issue #7");
    }
}
