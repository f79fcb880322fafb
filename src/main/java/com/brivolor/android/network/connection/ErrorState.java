/*
 * Transient state that reports a stored Result to the listener on activation and then picks the
 * next state from the kind of error. An error with an I/O cause is retried: with connectivity down
 * it waits for a bearer, otherwise it requests a reconnect and waits. Past the attempt limit the
 * counter resets and it waits for a bearer or disconnects. SipmError codes 20 and 25 disconnect,
 * other SipmError codes leave the state unchanged, and any other error disconnects.
 */
package com.brivolor.android.network.connection;

import com.brivolor.android.logging.Logger;
import com.brivolor.callstate.SipmError;
import com.brivolor.model.Result;

import java.io.IOException;

class ErrorState extends ConnectionState
{
	Result error;
	ErrorState(SipNetworkInterface connection, Result err)
	{
		super(connection);
		error = err;
	}
	@Override
	public String describe() { return "ERROR"; }
	@Override
	public void activate()
	{
		// A null error makes activation a no-op, leaving this state current.
		if (error != null)
		{
			getConnection().getListener().onError(error);
			if ((IOException)error.getCause() != null)
			{
            	// The shared counter is incremented before the test, so attempts 1 through 100000
            	// retry and the call that raises it to 100001 gives up; OnlineState.activate
            	// resets it to 0 on success.
            	if (++getConnection().connectAttempts < 100001)
                {
                    Logger.errorMessage(
                        "SNE - ERROR - Wait to reconnect");
                    if (getConnection().getConnectivity().isDisconnected()) 
                    {
                        getConnection().transitionTo(new WaitingForBearerState(getConnection()));
                    }
                    else
                    {
                    	getConnection().requestReconnect();
                    	getConnection().transitionTo(new WaitingForReconnectState(getConnection()));
                    }
                }
                else
                {
                	Logger.errorMessage("SNE - Too many connection attempts OR fatal error, closing");
                	getConnection().connectAttempts = 0;
                	if (getConnection().getConnectivity().isDisconnected()) 
                    {
                	    getConnection().transitionTo(new WaitingForBearerState(getConnection()));
                    }
                	else
                	{
                		getConnection().transitionTo(new DisconnectingState(getConnection()));                		
                	}
                }
			}
			else if (error instanceof SipmError)
			{
				switch(error.getCode())
				{
                    case 20:
                    {
                        getConnection().transitionTo(new DisconnectingState(getConnection()));
                        break;
                    }
					case 25:
					{
                        getConnection().transitionTo(new DisconnectingState(getConnection()));
                        break;
					}
					default:
					{
						
						break;
					}
				}
			}
			else
			{
				Logger.errorMessage("SNE Unknown error " + error.toString());
                getConnection().transitionTo(new DisconnectingState(getConnection()));
			}
		}
	}
}
