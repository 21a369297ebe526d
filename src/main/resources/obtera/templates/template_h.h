/* RTCC driver, generated from the RTCC configuration. */
#ifndef RTCC_H
#define RTCC_H

<#list initializers as init>
void ${functionPrefix}RTCC_${init.name}(void);
</#list>

#endif
