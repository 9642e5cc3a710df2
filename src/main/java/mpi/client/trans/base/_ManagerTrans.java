package mpi.client.trans.base;

/**
 * 功能：银行帐户代发、银行检测接口
 * 
 */
public abstract class _ManagerTrans implements IManagerTrans {

}
