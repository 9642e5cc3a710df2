/*
 * Mutable holder for fourteen string fields of a manager-type message, covering version, type,
 * class, acquirer data, trace number, dates, certificate id, file name, response code and an
 * extension. Every field has a plain getter and setter with no checks. printMngData writes each
 * value to the shared logger at info level as name=[value], between begin and end marker lines, so
 * one record reads as a block.
 */
package mpi.client.data;

import org.apache.log4j.Logger;

public class MgmtData
{ // Manager type data

    /**
     * Static, so every instance writes through the same class logger.
     */
    private static Logger logger = Logger.getLogger(MgmtData.class);

    /**
     * The fields are package-private and start as null, so classes in mpi.client.data can read or
     * write them directly without the setters.
     */
    String version, xtype, xclass, acqbin, acqURL, tracenum, purdt, settledate, addacq, addtrs,
            certid, filename, respcode, ext;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public MgmtData()
    {

    }
    public String getAcqbin()
    {
        return acqbin;
    }
    public void setAcqbin(String acqbin)
    {
        this.acqbin = acqbin;
    }
    public String getAcqURL()
    {
        return acqURL;
    }
    public void setAcqURL(String acqURL)
    {
        this.acqURL = acqURL;
    }
    public String getAddacq()
    {
        return addacq;
    }
    public void setAddacq(String addacq)
    {
        this.addacq = addacq;
    }
    public String getAddtrs()
    {
        return addtrs;
    }
    public void setAddtrs(String addtrs)
    {
        this.addtrs = addtrs;
    }
    public String getCertid()
    {
        return certid;
    }
    public void setCertid(String certid)
    {
        this.certid = certid;
    }
    public String getExt()
    {
        return ext;
    }
    public void setExt(String ext)
    {
        this.ext = ext;
    }
    public String getPurdt()
    {
        return purdt;
    }
    public void setPurdt(String purdt)
    {
        this.purdt = purdt;
    }
    public String getRespcode()
    {
        return respcode;
    }
    public void setRespcode(String respcode)
    {
        this.respcode = respcode;
    }
    public String getSettledate()
    {
        return settledate;
    }
    public void setSettledate(String settledate)
    {
        this.settledate = settledate;
    }
    public String getTracenum()
    {
        return tracenum;
    }
    public void setTracenum(String tracenum)
    {
        this.tracenum = tracenum;
    }
    public String getVersion()
    {
        return version;
    }
    public void setVersion(String version)
    {
        this.version = version;
    }
    public String getXclass()
    {
        return xclass;
    }
    public void setXclass(String xclass)
    {
        this.xclass = xclass;
    }
    public String getXtype()
    {
        return xtype;
    }
    public void setXtype(String xtype)
    {
        this.xtype = xtype;
    }
    public String getFilename()
    {
        return filename;
    }
    public void setFilename(String filename)
    {
        this.filename = filename;
    }

    /**
     * Fields are logged through their getters in a fixed order. An unset field shows as
     * version=[null], because StringBuffer.append of a null String appends the text null.
     */
    public void printMngData()
    {
        logger.info("Manager Data Begin:  ");
        logger.info(new StringBuffer("version=[").append(getVersion()).append("]").toString());
        logger.info(new StringBuffer("xtype=[").append(getXtype()).append("]").toString());
        logger.info(new StringBuffer("xclass=[").append(getXclass()).append("]").toString());
        logger.info(new StringBuffer("acqbin=[").append(getAcqbin()).append("]").toString());
        logger.info(new StringBuffer("acqURL=[").append(getAcqURL()).append("]").toString());
        logger.info(new StringBuffer("tracenum=[").append(getTracenum()).append("]").toString());
        logger.info(new StringBuffer("purdt=[").append(getPurdt()).append("]").toString());
        logger.info(new StringBuffer("settledate=[").append(getSettledate()).append("]").toString());
        logger.info(new StringBuffer("addacq=[").append(getAddacq()).append("]").toString());
        logger.info(new StringBuffer("addtrs=[").append(getAddtrs()).append("]").toString());
        logger.info(new StringBuffer("certid=[").append(getCertid()).append("]").toString());
        logger.info(new StringBuffer("filename=[").append(getFilename()).append("]").toString());
        logger.info(new StringBuffer("respcode=[").append(getRespcode()).append("]").toString());
        logger.info(new StringBuffer("ext=[").append(getExt()).append("]").toString());
        // The closing marker pairs with the opening one so the whole dump can be found in the log.
        logger.info("Manager Data End.  ");
    }

}
