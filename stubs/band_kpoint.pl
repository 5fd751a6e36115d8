#!/usr/bin/perl
# Stand-in for the k-point path generator band_kpoint.pl; NOT the real tool.
# Usage: band_kpoint.pl <bandkpoint.in>. The input holds delta k (line 1), the reciprocal vectors
# (lines 2-4) and the symmetry points ("n1 n2 n3 nd # symbol", k = n/nd in the reciprocal basis).
# Writes kpoint.data into the working directory: the number of points, then one line
# "kx ky kz weight" per point, interpolated along the path in steps of about delta k.
use strict;
use warnings;

my $in = shift or die "usage: band_kpoint.pl <bandkpoint.in>\n";
open(my $f, '<', $in) or die "band_kpoint.pl: cannot read $in\n";
my @lines = grep { /\S/ } <$f>;
close $f;
my $dk = (split ' ', shift @lines)[0];
die "band_kpoint.pl: invalid delta k\n" unless defined $dk && $dk > 0;
my @b = map { [(split ' ', (shift(@lines) // ''))[0 .. 2]] } 1 .. 3;
my (@pts, @names);
foreach (@lines) {
	my ($data, $name) = split /#/, $_, 2;
	my @w = split ' ', $data;
	next unless @w >= 4 && $w[3] != 0;
	push @pts, [map { $w[$_] / $w[3] } 0 .. 2];
	push @names, defined $name ? (split ' ', $name)[0] // '' : '';
}
die "band_kpoint.pl: need at least two symmetry points\n" if @pts < 2;
print "delta k = $dk\n";
my @out = ($pts[0]);
for my $s (1 .. $#pts) {
	my @d = map { $pts[$s][$_] - $pts[$s - 1][$_] } 0 .. 2;
	my @c = map { my $j = $_; $d[0] * $b[0][$j] + $d[1] * $b[1][$j] + $d[2] * $b[2][$j] } 0 .. 2;
	my $len = sqrt($c[0]**2 + $c[1]**2 + $c[2]**2);
	my $n = int($len / $dk + 0.5) || 1;
	printf "%s -> %s: %d steps\n", $names[$s - 1], $names[$s], $n;
	for my $i (1 .. $n) {
		my $t = $i / $n;
		push @out, [map { $pts[$s - 1][$_] + $d[$_] * $t } 0 .. 2];
	}
}
open(my $o, '>', 'kpoint.data') or die "band_kpoint.pl: cannot write kpoint.data\n";
print $o scalar(@out), "\n";
printf $o "%.6f %.6f %.6f 1\n", @$_ for @out;
close $o;
print scalar(@out), " k-points written to kpoint.data\n";
