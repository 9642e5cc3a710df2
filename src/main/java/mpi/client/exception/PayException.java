package mpi.client.exception;

/**
 * errMsg always mirrors the message passed in. errCd and trans are set only by the module-name
 * constructors and otherwise stay null.
 */
public class PayException extends Exception {
	static final long serialVersionUID = -2398001218377041500L;

	/** 错误代码. */
    private String errCd;
    
    private String errMsg;

    private String trans;
    
    /**
     * Constructor for PayException.
     */
    public PayException() {
        super();
    }

    /**
     * Constructor for PayException.
     * @param moduleName - the module name
     * @param errorCode - the error code
     * @param message - the exception message.
     */
    public PayException(String moduleName, String errorCode, String message) {
        super(message);
        setTrans(moduleName);
        setErrCd(errorCode);
        setErrMsg(message);
    }

    public PayException(String moduleName, String message) {
        // The error code is left null here.
        this(moduleName, null, message);
    }
    
    /**
     * The module name and error code stay null.
     */
    public PayException(String message) {
        super(message);
        setErrMsg(message);
    }

    /**
     * Constructor for PayException.
     * @param message - the exception message.
     * @param cause - the cause of the exception
     */
    public PayException(String message, Throwable cause) {
        super(message, cause);
        setErrMsg(message);
    }

	public String getErrCd() {
		return errCd;
	}

	public void setErrCd(String errCd) {
		this.errCd = errCd;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getTrans() {
		return trans;
	}

	public void setTrans(String trans) {
		this.trans = trans;
	}

}
