// Stand-in for the vendor account SDK's AccountAgentInterface (the agent a brand package registers).
package com.heytap.usercenter.accountsdk;

public interface AccountAgentInterface {
}
