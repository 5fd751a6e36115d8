#!/usr/bin/perl
# Stand-in for the plotting tools dos.pl and band.pl (one script, two names); NOT the real tools.
#   dos.pl <dos.data>                      writes dos.eps next to dos.data: dos against E
#   band.pl <nfenergy.data> <bandkpoint.in> writes band.eps next to nfenergy.data: one line per band
#                                          against the k-point number, with the symmetry points of
#                                          bandkpoint.in listed in the title
# The plots are plain Encapsulated PostScript line plots.
use strict;
use warnings;
use File::Basename;

my $prog = basename($0);
my $file = shift or die "usage: $prog <data file>" . ($prog eq 'band.pl' ? " <bandkpoint.in>" : '') . "\n";
open(my $f, '<', $file) or die "$prog: cannot read $file\n";
my @lines = <$f>;
close $f;
my (@curves, $title);
if ($prog eq 'band.pl') {
	my $kin = shift or die "usage: band.pl <nfenergy.data> <bandkpoint.in>\n";
	open(my $k, '<', $kin) or die "band.pl: cannot read $kin\n";
	my @sym = map { /#\s*(\S+)/ ? $1 : () } <$k>;
	close $k;
	my ($nb, $ik, @eig) = (0, 0);
	foreach (@lines) {
		if (/^\s*num_bands\s*=\s*(\d+)/) { $nb = $1; }
		elsif (/^\s*ik\s*=/) { $ik++; }
		elsif ($ik > 0 && /^\s*[-+.\d]/) { push @{$eig[$ik - 1]}, split; }
	}
	die "band.pl: no eigenvalues in $file\n" unless $nb && @eig;
	for my $n (0 .. $nb - 1) {
		push @curves, [map { [$_ + 1, $eig[$_][$n]] } grep { defined $eig[$_][$n] } 0 .. $#eig];
	}
	$title = "band structure: " . join(' - ', @sym);
} else {
	my @pts;
	foreach (@lines) {
		my @w = split;
		push @pts, [$w[1], $w[2]] if @w >= 3 && $w[0] =~ /^\d+$/;
	}
	die "$prog: no data in $file\n" unless @pts;
	@curves = (\@pts);
	$title = "density of states";
}
my $eps = dirname($file) . '/' . ($prog eq 'band.pl' ? 'band.eps' : 'dos.eps');

my @all = map { @$_ } @curves;
my ($x0, $x1, $y0, $y1) = ($all[0][0], $all[0][0], $all[0][1], $all[0][1]);
foreach (@all) {
	$x0 = $_->[0] if $_->[0] < $x0; $x1 = $_->[0] if $_->[0] > $x1;
	$y0 = $_->[1] if $_->[1] < $y0; $y1 = $_->[1] if $_->[1] > $y1;
}
$x1 = $x0 + 1 if $x1 == $x0;
$y1 = $y0 + 1 if $y1 == $y0;
open(my $o, '>', $eps) or die "$prog: cannot write $eps\n";
print $o "%!PS-Adobe-3.0 EPSF-3.0\n%%BoundingBox: 0 0 400 300\n%%Title: $title\n%%EndComments\n";
print $o "/Helvetica findfont 10 scalefont setfont\n50 30 moveto 330 0 rlineto 0 240 rlineto -330 0 rlineto closepath stroke\n";
printf $o "50 280 moveto (%s) show\n", $title;
printf $o "50 15 moveto (%.4g) show 340 15 moveto (%.4g) show\n", $x0, $x1;
printf $o "5 30 moveto (%.4g) show 5 265 moveto (%.4g) show\n", $y0, $y1;
foreach my $c (@curves) {
	my $op = 'moveto';
	foreach (@$c) {
		printf $o "%.2f %.2f %s\n", 50 + 330 * ($_->[0] - $x0) / ($x1 - $x0), 30 + 240 * ($_->[1] - $y0) / ($y1 - $y0), $op;
		$op = 'lineto';
	}
	print $o "stroke\n";
}
print $o "showpage\n%%EOF\n";
close $o;
print "$prog: wrote $eps\n";
