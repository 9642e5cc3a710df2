package mpi.client.trans.base;

/**
 * 功能：所有银行帐户操作接口<br>
 * 
 */
public abstract class _PayTrans implements IPayTrans {

}
