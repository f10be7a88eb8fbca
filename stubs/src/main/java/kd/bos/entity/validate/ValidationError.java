// Stand-in for the host platform's validation result: one error that a validator added.
package kd.bos.entity.validate;

import kd.bos.entity.ExtendedDataEntity;

public class ValidationError {

    private final ExtendedDataEntity dataEntity;

    private final boolean fatal;

    private final String message;

    public ValidationError(ExtendedDataEntity dataEntity, boolean fatal, String message) {
        this.dataEntity = dataEntity;
        this.fatal = fatal;
        this.message = message;
    }

    public ExtendedDataEntity getDataEntity() {
        return dataEntity;
    }

    public boolean isFatal() {
        return fatal;
    }

    public String getMessage() {
        return message;
    }
}
