package unnamed;

import java.util.HashMap;

public abstract class ServiceException extends Exception
{
    /**
     * Stored as given and not copied. It may be null, and subclasses can read or reassign it.
     */
    protected HashMap<String, Object> errorData;

    /**
     * Constructs a service exception with an error dictionary.
     *
     * @param errorData     the error dictionary
     */
    public ServiceException(HashMap<String, Object> errorData)
    {
        this.errorData = errorData;
    }


    /**
     * Constructs a service exception with an exception cause.
     *
     * @param errorData     the error dictionary
     * @param e             the exception cause
     */
    public ServiceException(HashMap<String, Object> errorData, Exception e)
    {
        // The cause is kept, so stack traces include it, and the message is taken from the cause.
        super(e);
        this.errorData = errorData;
    }

    /**
     * Gets the error data dictionary.
     *
     * @return  the error data dictionary
     */
    public HashMap<String, Object> getErrorData()
    {
        return errorData;
    }

}
