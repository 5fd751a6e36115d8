14 4 3 0
1
Stand-in pseudopotential file for Si: only the header above (Natomn ival iloc itpcc, then pptype)
is meaningful; this is not a real pseudopotential and holds no potential data.
