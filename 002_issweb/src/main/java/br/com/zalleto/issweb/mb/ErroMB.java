/*
 * Exposes to the error page the details that the servlet container stores in request attributes
 * when it forwards there. Each getter reads its attribute on the first call and caches it in a
 * field, so later calls reuse it. A setter can preset a field to skip the lookup. fillStackTrace
 * renders the exception and its chain of inner exceptions as text.
 */
package br.com.zalleto.issweb.mb;

import br.com.zalleto.issweb.util.JsfUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.Date;

import javax.faces.bean.ManagedBean;
import javax.servlet.ServletException;

@ManagedBean
public class ErroMB implements Serializable {

    private String stackTrace;
    private Date dataOcorrencia;
    private String exceptionMessage;
    private String requestURI;
    private String exceptionType;
    private Integer statusCode;

    public String getStackTrace() {
        // When no exception attribute exists, fillStackTrace writes nothing and the cached value
        // becomes an empty string, so the lookup is not repeated.
        if (stackTrace == null) {
            // Get exception
            Throwable ex = (Throwable) JsfUtil.getRequestMap().get("javax.servlet.error.exception");
            // Print stack trace to a StringWriter
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            fillStackTrace(ex, pw);
            stackTrace = sw.toString();
        }
        return stackTrace;
    }

    public Date getDataOcorrencia() {
        if (dataOcorrencia == null) {
            // "dateTime" is not a standard servlet error attribute; it is null unless something
            // earlier in the request stored a Date under that key.
            dataOcorrencia = (Date) JsfUtil.getRequestMap().get("dateTime");
        }
        return dataOcorrencia;
    }

    public String getExceptionMessage() {
        if (exceptionMessage == null) {
            exceptionMessage = (String) JsfUtil.getRequestMap().get("javax.servlet.error.message");
        }
        return exceptionMessage;
    }

    public String getRequestURI() {
        if (requestURI == null) {
            requestURI = (String) JsfUtil.getRequestMap().get("javax.servlet.error.request_uri");
        }
        return requestURI;
    }

    public String getExceptionType() {
        if (exceptionType == null) {
            Class exceptionClass = (Class) JsfUtil.getRequestMap().get("javax.servlet.error.exception_type");
            // Yields the fully qualified class name, e.g. java.sql.SQLException, or an empty
            // string when the container stored no type, so the page never receives null from this
            // getter.
            exceptionType = (exceptionClass == null || exceptionClass.getName() == null ? "" : exceptionClass.getName());
        }
        return exceptionType;
    }

    public Integer getStatusCode() {
        if (statusCode == null) {
            // Holds the raw HTTP status, such as 404 or 500; if it is absent the field stays null
            // and the next call looks it up again.
            statusCode = (Integer) JsfUtil.getRequestMap().get("javax.servlet.error.status_code");
        }
        return statusCode;
    }

    /**
     * Prints the stacktrace of the given throwable object, if any, to the
     * given Writer. This includes all involved inner exceptions, if any.
     *
     * @param t The Throwable object to print the stack trace of.
     * @param w The Writer to print to.
     */
    private static void fillStackTrace(Throwable t, PrintWriter w) {
        // Recursion stops at the first null link in the chain.
        if (t == null) {
            return;
        }
        t.printStackTrace(w);
        // Follow the inner exception according to the throwable type.
        if (t instanceof ServletException) {
            Throwable cause = ((ServletException) t).getRootCause();
            if (cause != null) {
                w.println("Root cause:");
                fillStackTrace(cause, w);
            }
        } else if (t instanceof SQLException) {
            Throwable cause = ((SQLException) t).getNextException();
            if (cause != null) {
                w.println("Next exception:");
                fillStackTrace(cause, w);
            }
        } else {
            Throwable cause = t.getCause();
            if (cause != null) {
                w.println("Cause:");
                fillStackTrace(cause, w);
            }
        }
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setDataOcorrencia(Date dataOcorrencia) {
        this.dataOcorrencia = dataOcorrencia;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }
}
