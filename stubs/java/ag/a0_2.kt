// Stand-in for a token-store SDK's service/authentication configuration (obfuscated ag.a0_2): its name.
package ag

class a0_2(val name: String)
