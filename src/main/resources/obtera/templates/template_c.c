/* RTCC driver, generated from the RTCC configuration. */
#include <xc.h>
#include "rtcc.h"

<#list initializers as init>
void ${functionPrefix}RTCC_${init.name}(void)
{
    /* Time: ${time}; alarm: ${alarmTime} */
    __builtin_write_RTCWEN();   /* RTCC write unlock */
    RCFGCALbits.RTCEN = 0;
    RCFGCALbits.RTCPTR = 3;
    RTCVAL = ${timeYear};
    RTCVAL = ${timeMonthMDay};
    RTCVAL = ${timeWDayHour};
    RTCVAL = ${timeMinSec};
    ALCFGRPTbits.ALRMPTR = 2;
    ALRMVAL = ${alarmMonthMDay};
    ALRMVAL = ${alarmWDayHour};
    ALRMVAL = ${alarmMinSec};
    /* RCFGCAL last, so that its RTCEN takes effect */
<#list init.registers?reverse as register>
    ${register.name} = ${register.value};
</#list>
<#if usesInterrupt("RTCI")>
    IFS3bits.RTCIF = 0;
    IEC3bits.RTCIE = 1;
</#if>
}

</#list>
<#if usesInterrupt("RTCI")>
void __attribute__((interrupt, no_auto_psv)) _RTCCInterrupt(void)
{
    IFS3bits.RTCIF = 0;
}
</#if>
