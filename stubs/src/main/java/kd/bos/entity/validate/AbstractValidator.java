// Stand-in for the host platform's AbstractValidator: the host sets the data entities, the form,
// the operation and its option, calls validate(), and reads the errors it added.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    private ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[0];

    private String entityKey;

    private String operateKey;

    private String operationName;

    private OperateOption option;

    private final List<ValidationError> errors = new ArrayList<>();

    public abstract void validate();

    /** Refuses this data entity. */
    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.add(new ValidationError(dataEntity, false, message));
    }

    /** Stops the whole operation. */
    public void addFatalErrorMessage(ExtendedDataEntity dataEntity, String message) {
        errors.add(new ValidationError(dataEntity, true, message));
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void setDataEntities(ExtendedDataEntity[] dataEntities) {
        this.dataEntities = dataEntities;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public void setOperateKey(String operateKey) {
        this.operateKey = operateKey;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public OperateOption getOption() {
        return option;
    }

    public void setOption(OperateOption option) {
        this.option = option;
    }
}
