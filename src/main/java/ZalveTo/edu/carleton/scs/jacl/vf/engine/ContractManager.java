/*
 * Hands out contract IDs from a static counter that starts at 0.
 */
package ZalveTo.edu.carleton.scs.jacl.vf.engine;

import java.util.concurrent.atomic.AtomicLong;

public class ContractManager {
	private static ContractManager _instance=null;
	
	public static ContractManager getInstance() {
		if (_instance!=null)
			return _instance;
		else
			return _instance = new ContractManager();
	}

	private static AtomicLong counter=new AtomicLong(0);
	
	public long getNextContractID()
	{
		// getAndIncrement returns 0, then 1, 2 and so on, atomically across threads.
		return counter.getAndIncrement();
	}
}
