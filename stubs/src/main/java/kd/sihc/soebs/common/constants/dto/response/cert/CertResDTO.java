// Stand-in for the outside product's CertResDTO: whether a check passed, and its message.
package kd.sihc.soebs.common.constants.dto.response.cert;

public class CertResDTO<T> {

    private final Boolean success;

    private final String message;

    public CertResDTO(Boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
